package com.aldazo.contutor.view.ai.photo;

/**
 * The data of a photo-translation reply (AiApiService.postPhotoTranslate). No code in the tree reads its fields yet,
 * so it declares none.
 */
public class PhotoTransBean {
}
