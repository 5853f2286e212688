/*
 * Adds no constructor, so each Qualification starts with id 0 and a null name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Qualification extends NamedBean {
}
