/*
 * Adds no constructor, so each District starts with id 0 and a null name.
 */
package com.tallalia.apssdc.navigation.bean;

public class District extends NamedBean {
}
