/*
 * Groups the shortcut choices for one model into four ClickItem lists, one each for single,
 * double, triple and long clicks, next to an untyped model object. The lists are stored and
 * returned by reference, so edits made through a getter's result change this object. ClickItem is
 * a nested value holder whose fields are boxed and may be null.
 */
package com.aldazo.contutor.bean;

import java.util.List;

public class ShortcutConfigData {
    /**
     * Typed as Object, so callers must cast it back to whatever type they stored; no type check
     * happens here.
     */
    private Object model;
    private List<ClickItem> clickItems;
    private List<ClickItem> doubleClickItems;
    private List<ClickItem> threeClickItems;
    private List<ClickItem> longClickItems;

    /**
     * Keeps each list reference exactly as given, with no copying or null checks.
     */
    public ShortcutConfigData(Object model, List<ClickItem> clickItems, List<ClickItem> doubleClickItems, List<ClickItem> threeClickItems, List<ClickItem> longClickItems) {
        this.model = model;
        this.clickItems = clickItems;
        this.doubleClickItems = doubleClickItems;
        this.threeClickItems = threeClickItems;
        this.longClickItems = longClickItems;
    }

    /**
     * Leaves the model and all four lists null until their setters run.
     */
    public ShortcutConfigData() {
    }

    /**
     * Static nested class, so an item can be created without an enclosing ShortcutConfigData.
     */
    public static class ClickItem {
        private String name;
        /**
         * Boxed types: getIndex and getCheck return null when unset, and unboxing that result into
         * an int or boolean throws NullPointerException.
         */
        private Integer index;
        private Boolean check;

        public ClickItem(String name, Integer index, Boolean check) {
            this.name = name;
            this.index = index;
            this.check = check;
        }

        public ClickItem() {
        }

        public Boolean getCheck() {
            return check;
        }

        public Integer getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public void setCheck(Boolean check) {
            this.check = check;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public List<ClickItem> getClickItems() {
        return clickItems;
    }

    public List<ClickItem> getDoubleClickItems() {
        return doubleClickItems;
    }

    public List<ClickItem> getLongClickItems() {
        return longClickItems;
    }

    public Object getModel() {
        return model;
    }

    public List<ClickItem> getThreeClickItems() {
        return threeClickItems;
    }

    public void setClickItems(List<ClickItem> clickItems) {
        this.clickItems = clickItems;
    }

    public void setDoubleClickItems(List<ClickItem> doubleClickItems) {
        this.doubleClickItems = doubleClickItems;
    }

    public void setLongClickItems(List<ClickItem> longClickItems) {
        this.longClickItems = longClickItems;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public void setThreeClickItems(List<ClickItem> threeClickItems) {
        this.threeClickItems = threeClickItems;
    }
}
