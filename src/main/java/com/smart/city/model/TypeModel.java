/*
 * One category from the raw types resource: its id and display name.
 */
package com.smart.city.model;

public class TypeModel {
    public String id;
    public String name;
}
