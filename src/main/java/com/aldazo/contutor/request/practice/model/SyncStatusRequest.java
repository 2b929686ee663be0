package com.aldazo.contutor.request.practice.model;

import java.util.List;

/** The body that marks practice scenarios as synced on the server: {"ids":[..]}. */
public class SyncStatusRequest {

    private final List<Long> ids;

    public SyncStatusRequest(List<Long> ids) {
        this.ids = ids;
    }
}
