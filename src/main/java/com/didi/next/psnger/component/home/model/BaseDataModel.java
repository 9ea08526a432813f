/*
 * Holds a string key and one untyped payload; getData casts the stored payload, unchecked, to
 * whatever type the caller assigns it to.
 */
package com.didi.next.psnger.component.home.model;

public class BaseDataModel {

    public String key = "";
    public Object baseObject;

    public BaseDataModel(String key) {
        this.key = key;
    }

    public void setData(Object data) {
        this.baseObject = data;
    }

    public <T> T getData() {
        return (T) this.baseObject;
    }
}
