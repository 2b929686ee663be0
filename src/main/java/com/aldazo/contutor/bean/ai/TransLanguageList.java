package com.aldazo.contutor.bean.ai;

import java.util.List;

/** The language assets' top level: {"data": [TransLanguageData, ...]}. */
public class TransLanguageList {

    private List<TransLanguageData> data;

    public List<TransLanguageData> getData() {
        return data;
    }
}
