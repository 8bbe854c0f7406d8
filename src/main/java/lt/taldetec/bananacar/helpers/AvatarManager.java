package lt.taldetec.bananacar.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javax.inject.Inject;

/**
 * getImage launches the camera into a temp file. The result reaches handleFullsizeImage (or
 * cropFile), which reads the orientation and starts a square crop written back to that same file.
 * getCroppedFile then rotates the file and re-saves it as PNG.
 */
public class AvatarManager {

    public static final String FILE_MEM_TYPE_JPEG = "image/jpeg";
    public static final String FILE_MEM_TYPE_PNG = "image/png";
    private static final String CHOOSER_TITLE = "Take or select a photo";
    private static final String MIME_TYPE_IMAGE = "image/*";
    private static final int IMAGE_SIDE_HEIGHT = 700;
    private static final int IMAGE_SIDE_WIDTH = 700;

    /**
     * Static, so the orientation read for one pick is shared by all instances until the next read.
     */
    private static int mRotationAttribute = ExifInterface.ORIENTATION_NORMAL;
    /**
     * Static and changed by setFileName, so a new name affects every instance. savePhoto writes
     * PNG data under it despite the .jpg extension.
     */
    private static String TEMP_IMAGE_AVATAR_NAME = "uploaded_file.jpg";


    private Activity mActivity;
    private Context mCtx;
    private File mTakePhotoTempFile;


    @Inject
    public AvatarManager(Activity ctx) {
        mCtx = ctx;
        mActivity = ctx;

    }

    /**
     * Applies the rotation from the last readExifAngleFromTempFile call and overwrites the temp
     * file.
     */
    public File getCroppedFile() {
        if (mTakePhotoTempFile == null)
            mTakePhotoTempFile = new File(mCtx.getExternalCacheDir(),TEMP_IMAGE_AVATAR_NAME);
        Bitmap bitmap = rotateBitmapOrientation(mTakePhotoTempFile.getPath());
        savePhoto(bitmap);
        return mTakePhotoTempFile;
    }

    /**
     * Metodas atidaro croppingo langa, rezultata irasant i laikina faila
     *
     * @param requestCode aktyvaciju kodas
     * @param destination url, is kurio imamas paveiksliukas
     */
    private void cropCapturedImage(int requestCode, Uri destination) {
        startCropActivity(destination, requestCode);
    }

    /**
     * Metodas paima failo choosintenijima
     *
     * @param requestCode aktyvaciju kodas
     */
    public void getImage(int requestCode) {
        // The camera writes its capture here via the FileProvider uri, so the authority must match
        // the app's declared provider.
        mTakePhotoTempFile =
            new File(mCtx.getExternalCacheDir(),TEMP_IMAGE_AVATAR_NAME);

        Intent cameraIntent =
            new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mCtx, "lt.taldetec.bananacar.provider", mTakePhotoTempFile));
        startActivityForResult(Intent.createChooser(cameraIntent, CHOOSER_TITLE), requestCode);
    }

    /**
     * Apdoroja nufotografuota ar is galerijos pasirinkta paveiksliuka ir paleidzia kirpima
     *
     * @param requestCode  aktyvacijos kodas
     * @param resultCode   rezultato kodas
     * @param imageFileUri intentas su pasirinkto paveiksliuko uri
     * @return true jei nekiles klaidu zingsnyje, false jei ikilo
     */
    public boolean handleFullsizeImage(int requestCode, int resultCode, Intent imageFileUri) {
        // A non-OK result still returns true. false comes only when a picked image cannot be
        // copied into the cache.
        if (resultCode == Activity.RESULT_OK) { // Result was OK
            // A data uri means a picked document. No data means the camera wrote straight to the
            // temp file.
            if (imageFileUri != null && imageFileUri.getData() != null) {
                readExifAngleFromTempFile(imageFileUri.getData());
                // If the temp file is already set, no copy is made. The crop output still goes to
                // that file.
                if (mTakePhotoTempFile == null)
                    mTakePhotoTempFile = previewFile(imageFileUri.getData());
                if (mTakePhotoTempFile == null) return false;

                cropCapturedImage(requestCode, imageFileUri.getData());
            } else {
                if (mTakePhotoTempFile == null)
                    mTakePhotoTempFile = new File(mCtx.getExternalCacheDir(),
                        TEMP_IMAGE_AVATAR_NAME);
                // The path is wrapped as a uri so that the EXIF fallback can read it back through
                // getPath().
                readExifAngleFromTempFile(Uri.parse(mTakePhotoTempFile.getPath()));

                cropCapturedImage(requestCode, Uri.fromFile(mTakePhotoTempFile));
            }
        }
        return true;
    }

    /**
     * Metodas paleidzia nurodyta intenta
     *
     * @param intent      intentas
     * @param requestCode aktyvacijos kodas
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null)
            mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Metodas kirpimui konfiguruoja paveiksliuko dydi
     *
     * @param destination url, is kurio imamas paveiksliukas
     * @param requestCode aktyvacijos kodas
     */
    private void startCropActivity(Uri destination, int requestCode) {
        // The crop output always goes to mTakePhotoTempFile, square and at most 700x700. The
        // result returns to the activity under the same request code.
        if (mActivity != null)
            Crop.of(destination,
                Uri.fromFile(mTakePhotoTempFile))
                .asSquare()
                .withMaxSize(IMAGE_SIDE_WIDTH,
                    IMAGE_SIDE_HEIGHT)
                .start(mActivity, requestCode);
    }

    /**
     * Nuskaito nuotraukos pasukimo kampa
     *
     * @param imageUri uri kuriame turi buti paveiksliukas
     */
    private void readExifAngleFromTempFile(Uri imageUri) {
        // Resetting first stops a failed read from keeping the previous pick's orientation.
        // UNDEFINED later maps to 0 degrees.
        mRotationAttribute = ExifInterface.ORIENTATION_UNDEFINED;
        if (imageUri != null) {
            String[] filePath = {MediaStore.Images.Media.ORIENTATION};

            int angleExists = 0;

            try {
                Cursor cursor =
                    mCtx.getContentResolver()
                        .query(imageUri, filePath, null, null, null);
                // The MediaStore column holds degrees. 90, 180 and 270 become rotations; anything
                // else becomes NORMAL. Any exception here skips to the EXIF fallback.
                if (cursor.moveToFirst()) {
                    int angleFound =
                        cursor.getInt(0);
                    mRotationAttribute =
                        angleFound == 90 ? ExifInterface.ORIENTATION_ROTATE_90 : angleFound == 270 ?
                            ExifInterface.ORIENTATION_ROTATE_270 : angleFound == 180 ?
                            ExifInterface.ORIENTATION_ROTATE_180 :
                            ExifInterface.ORIENTATION_NORMAL;

                    angleExists = 1;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The EXIF fallback runs only when the query yielded no row.
            if (angleExists == 0) {
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(imageUri.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (exif != null) {
                    String orientString =
                        exif.getAttribute(ExifInterface.TAG_ORIENTATION);

                    // The EXIF tag string is already an orientation code, so it is parsed
                    // directly.
                    mRotationAttribute =
                        orientString != null ? Integer.parseInt(orientString) :
                            ExifInterface.ORIENTATION_NORMAL;
                }
            }
        }
    }

    /**
     * Priklausomai nuo kampo nuo ko nufotografuota, nurodom kuriuo kampu bus apsukamas paveiksliukas
     *
     * @return pasukimo kampas laipsniais
     */
    private int rotateForBitmapWithExif() {
        // Example: ORIENTATION_ROTATE_270 gives 270. NORMAL, UNDEFINED and the flip codes give 0.
        int rotate = 0;

        if (mRotationAttribute == ExifInterface.ORIENTATION_ROTATE_90) {
            rotate = 90;
        } else if (mRotationAttribute == ExifInterface.ORIENTATION_ROTATE_180) {
            rotate = 180;
        } else if (mRotationAttribute == ExifInterface.ORIENTATION_ROTATE_270) {
            rotate = 270;
        }

        return rotate;
    }

    /**
     * Metodas nuskaito paveiksliuka ir ji apsuka pagal orientacija
     *
     * @param path paveiksliuko failo kelias
     * @return bitmap
     */
    private Bitmap rotateBitmapOrientation(String path) {
        // Image original width and height
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the dimensions, which createBitmap uses to cover the whole image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        // Reading Bitmap with no sample size
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap sourceBitmap = BitmapFactory.decodeFile(path, opts);

        // Calculating and creating rotated image
        int rotateForAngle = this.rotateForBitmapWithExif();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateForAngle,
            (float) sourceBitmap.getWidth() / 2,
            (float) sourceBitmap.getHeight() / 2);
        // Rotates about the centre with filtering. At 90 or 270 degrees the sides swap, so 700x500
        // becomes 500x700.
        sourceBitmap =
            Bitmap.createBitmap(sourceBitmap, 0, 0, bounds.outWidth, bounds.outHeight, matrix,
                true);

        return sourceBitmap;
    }

    /**
     * Issaugo bitmapa i laikina faila PNG formatu
     *
     * @param b bitmapas
     */
    private void savePhoto(Bitmap b) {

        // Errors are only printed, so the temp file may keep partial or older content.
        FileOutputStream fos = null;
        try {
            if (mTakePhotoTempFile == null)
                mTakePhotoTempFile = new File(mCtx.getExternalCacheDir(),
                    TEMP_IMAGE_AVATAR_NAME);
            fos = new FileOutputStream(mTakePhotoTempFile.getPath());
            // PNG is lossless, so the quality value is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public void setFileName(String TempName) {
        TEMP_IMAGE_AVATAR_NAME = TempName;
    }

    /**
     * Nestandartinis budas preview'jinti nuotraukas, atsiranda jei nuotrauka paimama su
     * galerijos nuotraukos browseriu, todel sukuriamas naujas failo kelis i kuri bus
     * siunciama nuotrauka, tai leidzia croppinimo langui (toliau vykstanciame) apdoroti
     * nurodyto failu parametrus
     *
     * @param imageFileUri paveiksliuko uri
     * @return naujas paveiksliukas
     */
    public File previewFile(Uri imageFileUri) {
        // A read-only or non-persistable grant throws SecurityException here; the copy below
        // still reads the picked document under the grant that the pick gave.
        try {
            mCtx.getContentResolver().takePersistableUriPermission(imageFileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return getResultFile(imageFileUri);
    }

    /**
     * Nukopijuoja JPEG ar PNG paveiksliuka i talpyklos aplanka
     *
     * @param uri paveiksliukas
     */
    private File getResultFile(Uri uri) {
        // Only JPEG and PNG are copied. A null or other type returns null, which makes
        // handleFullsizeImage return false.
        String mimeType = mCtx.getContentResolver().getType(uri);
        String name = getFileName(uri);

        if (mimeType == null) {
            return null;
        }
        switch (mimeType) {
            case FILE_MEM_TYPE_JPEG:
                return getPhotoFile(uri, name, mimeType);
            case FILE_MEM_TYPE_PNG:
                return getPhotoFile(uri, name, mimeType);
        }
        return null;
    }

    /**
     * Metodas grazina failo varda
     *
     * @param uri paveiksliukas
     * @return string
     */
    public String getFileName(Uri uri) {
        String result = null;
        // A uri with no scheme makes requireNonNull throw.
        if (Objects.requireNonNull(uri.getScheme()).equals("content")) {
            Cursor cursor = mCtx.getContentResolver()
                .query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result =
                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Fallback to the last path segment, e.g. "/a/b/photo.jpg" gives "photo.jpg". With no
        // path, the name is "CargoFile_" plus current millis.
        if (result == null) {
            result = uri.getPath();
            if (result != null) {
                int cut = result.lastIndexOf('/');
                if (cut != -1) {
                    result = result.substring(cut + 1);
                }
            } else {
                result = "CargoFile_" + System.currentTimeMillis();
            }
        }
        return result;
    }

    private File getCacheDir(Context c) {
        // Prefers the app-specific external directory and uses the internal cache when that is
        // null.
        File cacheDir = c.getExternalFilesDir(null);
        if (cacheDir != null) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else
            cacheDir = c.getCacheDir();
        return cacheDir;
    }

    /**
     * Gauna fotografijos aplankalo vieta ir patikrina ar reikia daryti foldeli ar jau yra toks
     *
     * @param context   from
     * @return image dir
     */
    public File getImageCacheDir(Context context) {
        File folder = new File(getCacheDir(context), "cache_folder");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Suspaudzia paveiksliuka ir issaugo ji talpyklos aplanke
     *
     * @param imageFileUri paveiksliuko uri
     * @param imageName    vardas
     * @param mFileType    nuotraukos talpos mimetypas
     * @return naujas paveiksliukas folderyje kuris dabar bus laikini
     */
    private File getPhotoFile(Uri imageFileUri, String imageName, String mFileType) {
        try {
            InputStream input = mCtx.getContentResolver()
                .openInputStream(imageFileUri);
            if (input != null) {
                Bitmap bm = BitmapFactory.decodeStream(input);
                input.close();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Re-encodes in the source format at quality 80; PNG ignores the quality.
                bm.compress(mFileType.equals(FILE_MEM_TYPE_PNG) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    80, bytes);
                File imageCacheDir = getImageCacheDir(mCtx);
                // getName drops any directories from the display name. The canonical check returns
                // null for anything still resolving outside the cache folder.
                File photoFile = new File(imageCacheDir, new File(imageName).getName());
                if (!photoFile.getCanonicalPath().startsWith(imageCacheDir.getCanonicalPath() + File.separator)) {
                    return null;
                }
                // A file of the same name is overwritten.
                photoFile.createNewFile();
                FileOutputStream fo = new FileOutputStream(photoFile);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    fo.close();
                }
                return photoFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Apdoroja rezultata ir paleidzia kirpima
     *
     * @param requestCode aktyvacijos kodas
     * @param resultCode  rezultato kodas
     * @param data        intentas
     * @return true jei viskas gerai iseina false kitu atveju
     */
    public boolean cropFile(int requestCode, int resultCode, Intent data) {
        return handleFullsizeImage(requestCode, resultCode, data);
    }

    public Intent getFileChooserIntent() {
        String[] mimeTypes = {MIME_TYPE_IMAGE};
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setType("*/*");
        return intent;
    }
}
