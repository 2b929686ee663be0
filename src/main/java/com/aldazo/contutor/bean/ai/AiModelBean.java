package com.aldazo.contutor.bean.ai;

/**
 * One AI model of a device's config (ProjectInfo.aiModels); the app only stores the list as JSON.
 */
public class AiModelBean {
}
