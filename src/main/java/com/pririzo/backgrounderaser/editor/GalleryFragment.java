package com.pririzo.backgrounderaser.editor;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a.a.c_2;
import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.chooser.editor.BackgroundRepository;
import com.pririzo.chooser.editor.BackgroundSelectListener;

import java.io.File;

/**
 * Shows gallery image file paths from BackgroundRepository as one horizontal row; the host
 * activity must implement BackgroundSelectListener.
 */
public class GalleryFragment extends androidx.f.a.d {
    private RecyclerView recyclerView;
    private View rootView;

    public GalleryFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_gallery_image, container, false);
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // j() is called on create; the intent is not visible from this code.
        j();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.galleryImageView);
        GridLayoutManager layoutManager = new GridLayoutManager(n(), 1);
        layoutManager.b(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new GalleryAdapter());
        // Loads gallery images only once; the list is held in static storage and reused on later
        // views.
        if(BackgroundRepository.galleryImages.isEmpty())
        BackgroundRepository.loadGalleryImages(n());
    }

    class GalleryAdapter extends RecyclerView.a_2 {
            @Override
            public int a() {
                return BackgroundRepository.galleryImages.size();
            }

            @Override
            public RecyclerView.x a(ViewGroup viewGroup, int i) {
                return createImageViewHolder(viewGroup, i);
            }

            @Override
            public void a(RecyclerView.x imageViewHolder, int i) {
                bindImage((GalleryViewHolder) imageViewHolder, i);
            }

            public void bindImage(GalleryViewHolder holder, final int position) {
                // Every entry is treated as a local file path and turned into a file URI.
                Uri uri = Uri.fromFile(new File(BackgroundRepository.galleryImages.get(position)));
                c_2.a(GalleryFragment.this.n()).b(new com.a.a.g.e().e()).a(uri).a(holder.getImageView());
                holder.getImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         ((BackgroundSelectListener) GalleryFragment.this.n()).onGalleryImageSelected(BackgroundRepository.galleryImages.get(position));
                    }
                });
            }


            public GalleryViewHolder createImageViewHolder(ViewGroup viewGroup, int i) {
                return new GalleryViewHolder(LayoutInflater.from(GalleryFragment.this.n()).inflate(R.layout.gallery_image_item, viewGroup, false));

            }

            class GalleryViewHolder extends RecyclerView.x{

                private View itemView;
                private ImageView imageView;

                public GalleryViewHolder(View itemView) {
                    super(itemView);
                    this.itemView = itemView;
                    this.imageView = this.itemView.findViewById(R.id.galleryImageView);
                }

                public ImageView getImageView()  {
                    return this.imageView;
                }
            }
        }


}
