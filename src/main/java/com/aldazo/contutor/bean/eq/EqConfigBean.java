package com.aldazo.contutor.bean.eq;

/**
 * The EQ config of a device's config (ProjectInfo.eqConfig); the app stores it as JSON and hands it to EqConfigManager.
 */
public class EqConfigBean {
}
