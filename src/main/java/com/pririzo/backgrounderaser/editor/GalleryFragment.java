/*
 * Lists gallery image files from BackgroundRepository.galleryImages in one horizontally scrolling
 * row and hands the tapped file's path to the hosting activity through BackgroundSelectListener.
 * onViewCreated sets up the list and starts the repository load only when the list is still empty.
 * GalleryAdapter reads that shared list on every count and bind, so it shows whatever the
 * repository holds when the list is laid out.
 */
package com.pririzo.backgrounderaser.editor;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.chooser.editor.BackgroundRepository;
import com.pririzo.chooser.editor.BackgroundSelectListener;

import java.io.File;

public class GalleryFragment extends androidx.fragment.app.Fragment {
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection after a configuration change or process restart.
     */
    public GalleryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_gallery_image, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.galleryImageView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new GalleryAdapter());
        // The list lives in the repository and not in the fragment, so this check stops a
        // re-created view from loading the gallery a second time.
        if(BackgroundRepository.galleryImages.isEmpty())
        BackgroundRepository.loadGalleryImages(getActivity());
    }

    class GalleryAdapter extends RecyclerView.Adapter {
            @Override
            public int getItemCount() {
                return BackgroundRepository.galleryImages.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                return createImageViewHolder(viewGroup, i);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder imageViewHolder, int i) {
                bindImage((GalleryViewHolder) imageViewHolder, i);
            }

            public void bindImage(GalleryViewHolder holder, final int position) {
                Uri uri = Uri.fromFile(new File(BackgroundRepository.galleryImages.get(position)));
                // centerCrop scales the picture to fill the image view and trims the overflow, so
                // pictures of any aspect ratio fill their cell.
                Glide.with(GalleryFragment.this.getActivity()).applyDefaultRequestOptions(new RequestOptions().centerCrop()).load(uri).into(holder.getImageView());
                // The path is read again by position when the tap happens, so the listener gets
                // the entry that is at that index at tap time.
                holder.getImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         ((BackgroundSelectListener) GalleryFragment.this.getActivity()).onGalleryImageSelected(BackgroundRepository.galleryImages.get(position));
                    }
                });
            }


            public GalleryViewHolder createImageViewHolder(ViewGroup viewGroup, int i) {
                return new GalleryViewHolder(LayoutInflater.from(GalleryFragment.this.getActivity()).inflate(R.layout.gallery_image_item, viewGroup, false));

            }

            /**
             * Keeps the ImageView found once per row, so recycled rows skip the lookup when they
             * are bound again.
             */
            class GalleryViewHolder extends RecyclerView.ViewHolder{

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
