package com.pririzo.chooser.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.backgrounderaser.editor.BitmapLoader;
import com.pririzo.backgrounderaser.editor.EditorActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image of its "path" and "orientation" arguments in a cropping view set up by its
 * "DEMO_PRESET" argument; the host's buttons turn, mirror and finish the crop.
 */
public class CropFragment extends Fragment {
    private CropImageView cropImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropImageView = view.findViewById(R.id.cropImageView);
        Bundle arguments = getArguments();
        // The path and the orientation go to the loader together.
        try {
            cropImageView.setImageBitmap(BitmapLoader.decodeScaledBitmap(getActivity(), arguments.getString("path"), arguments.getInt("orientation")));
        } catch (IOException e) {
            Toast.makeText(getActivity(), "This image can't be read", Toast.LENGTH_SHORT).show();
            // An unreadable image closes the host; return keeps the preset off an empty view.
            getActivity().finish();
            return;
        }
        // RECT, CUSTOMIZED_OVERLAY and any other preset keep the view's rectangle over the whole image.
        if (CropMode.valueOf(arguments.getString("DEMO_PRESET")) == CropMode.CIRCULAR) {
            cropImageView.setCropShape(CropImageView.CropShape.OVAL);
            cropImageView.setAspectRatio(1, 1);
            // A fixed 1:1 ratio keeps the crop square, so the oval becomes a circle.
            cropImageView.setFixedAspectRatio(true);
        }
    }

    public void rotate() {
        cropImageView.rotateImage(90);
    }

    public void flipVertical() {
        cropImageView.flipImageVertically();
    }

    public void flipHorizontal() {
        cropImageView.flipImageHorizontally();
    }

    /**
     * Writes the crop as a PNG into the app's storage folder and opens the editor on it.
     */
    public void onNext() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
            // Only an oval crop has its corners cleared.
            cropped = toOval(cropped);
        }
        // The time stamp keeps each crop's name apart. If the folder is missing, FileOutputStream
        // throws an IOException and the toast is shown.
        File file = new File(BackgroundRepository.storageFolder(getActivity()), "crop_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG keeps the transparent corners of an oval crop; the quality value does not affect
            // PNG output.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "The crop can't be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), EditorActivity.class);
        intent.putExtra("path", file.getPath());
        startActivity(intent);
    }

    /**
     * Keeps the oval that fills the bitmap and makes the rest transparent.
     */
    static Bitmap toOval(Bitmap bitmap) {
        Bitmap oval = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader has the bitmap's size, so CLAMP never comes into play inside the oval.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A new ARGB_8888 bitmap starts transparent, so everything outside the anti-aliased oval
        // stays clear.
        new Canvas(oval).drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return oval;
    }
}
