/*
 * Holds one list row: an icon drawable id, a play-icon drawable id and a title. Videos builds each
 * row with the empty constructor and its setters before passing the list to CustomListViewAdapter.
 */
package com.tallalia.apssdc.navigation.material;

public class RowItem {
    private int imageId,playimageId;
    private String title;

    public RowItem() {
    }

    public RowItem(int imageId,int playimageId, String title) {
        this.imageId = imageId;
        this.playimageId =playimageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getPlayimageId(){
        return playimageId;
    }

    public void setPlayimageId(int playimageId){
        this.playimageId =playimageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
