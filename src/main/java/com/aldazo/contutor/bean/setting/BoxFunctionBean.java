/*
 * Holds one selectable function entry: its numeric id, its text, and whether it is currently
 * selected, each read and written through plain accessors.
 */
package com.aldazo.contutor.bean.setting;

public class BoxFunctionBean {
    private int funcId;
    private String function;
    private boolean isSelected;

    public int getFuncId() {
        return funcId;
    }

    public String getFunction() {
        return function;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


}
