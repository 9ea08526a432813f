/*
 * Category codes NewsItemFactory.create uses to choose which row class to build.
 */
package com.didi.message.library.holder;

public interface ItemConstants {
    interface Category{

        int CATEGORY_FIRST = 1;
        int CATEGORY_SECOND = 2;
        int CATEGORY_THIRD = 3;
    }

}
