package game;

/**
 * Declaration order sets ordinal(), so add new phases at the end if ordinals are stored or
 * compared.
 */
public enum Phase {
    normal, // 正常
    prepare,
    preview,
    takePicture, // 拍照
    waitForPictureReady, // 拍照后等待
}
