/*
 * A category name plus the links object that leads to its programmes href.
 */
package com.drarito.tenft.itvhue.model.programmes;

public class Category {

    private String name;

    public String getName() {
        return name;
    }

    public CategoriesLink getCategoriesLink() {
        return _links;
    }

    private CategoriesLink _links;
}
