// Stands in for the Android-Image-Cropper library's CropImageView: only its Guidelines choice.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    /**
     * Only OFF; the library also has ON_TOUCH and ON.
     */
    public enum Guidelines { OFF }
}
