/*
 * What the user-content submission asks the system photo picker for: a single picture, since the
 * submission form shows a thumbnail of it and ImageUploadService uploads it as a picture.
 */
package com.bradanor.mobilemet.utils.images;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

public final class ImagePickerUtilsKt {

    private ImagePickerUtilsKt() {
    }

    public static PickVisualMediaRequest getMediaRequest() {
        return new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build();
    }
}
