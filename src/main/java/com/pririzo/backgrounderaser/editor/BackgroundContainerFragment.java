/*
 * Shows a single horizontal row of background thumbnails taken from the shared
 * BackgroundRepository.backgrounds list, and reports taps to the hosting activity, which must
 * implement BackgroundSelectListener. onCreateView publishes the fragment through the static
 * instance field, onViewCreated attaches BackgroundAdapter, and onDestroyView clears the field
 * again. Each entry's text decides where its image comes from: an app-data path, a web address or
 * a bundled asset name. Connectivity checks run on plain background threads and post their results
 * back with runOnUiThread. After an online load or a tap on a web entry, the list is redrawn five
 * seconds later so that repository changes made in the meantime appear.
 */
package com.pririzo.backgrounderaser.editor;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pririzo.auto.background.eraser.changer.editor.R;
import com.pririzo.chooser.editor.BackgroundRepository;
import com.pririzo.chooser.editor.BackgroundSelectListener;

import java.net.InetAddress;

public class BackgroundContainerFragment extends androidx.fragment.app.Fragment {
    private RecyclerView recyclerView;
    private BackgroundAdapter adapter;
    private View rootView;

    /**
     * Set when the view is created and cleared in onDestroyView(), so getInstance() returns null whenever no
     * view exists and callers must check for that.
     */
    private static BackgroundContainerFragment instance;

    public static  BackgroundContainerFragment getInstance(){
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with no parent means the root layout's own layout parameters are not applied
        // here; the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.background_container, null);
        instance = this;
        return rootView;
    }

    public void refreshBackgrounds(){
        // adapter is assigned in onViewCreated(View, Bundle), so calling this before that step throws a
        // NullPointerException.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = rootView.findViewById(R.id.backgroundImageView);
        // A span count of 1 with horizontal orientation gives one row that scrolls sideways, with
        // one thumbnail per column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BackgroundAdapter();
        recyclerView.setAdapter(adapter);
    }

    // Host resolution only succeeds when the device is online.
    public boolean isInternetAvailable() {
        try {
            // The lookup itself is the test: getByName throws when the name cannot be resolved,
            // and the catch turns that into false, while a successful lookup yields true. It
            // blocks on the network, so run it off the main thread as the callers here do; on the
            // main thread Android throws NetworkOnMainThreadException, which the catch would also
            // turn into false.
            return !InetAddress.getByName("google.com").equals("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Polls every 300 ms on a background thread until a lookup succeeds, then loads online
     * backgrounds once on the UI thread; the wait ends, loading nothing, once the activity is destroyed.
     */
    public void loadWhenOnline(final String jsonUrl){
        // Kept from the call, as the fragment may be detached while the thread waits.
        final Activity activity = getActivity();
         new Thread(new Runnable() {
            @Override
            public void run() {
                // The outer loop body runs once: the inner loop exits only when a lookup succeeds,
                // then the UI work is posted and the break ends the thread.
                while (true){
                    while (!isInternetAvailable()){
                        // Checked after each failed attempt, so the thread stops instead of
                        // polling forever once the screen is gone; it is not checked again after
                        // the lookup succeeds.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            // An interrupted sleep is only logged, and polling goes on.
                            Log.e("BackgroundContainer", e.getMessage());
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No completion of the load is observed here; the adapter is simply
                            // redrawn 5000 ms after the call.
                            BackgroundRepository.loadOnlineBackgrounds(activity);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, 5000);
                        }
                    });
                    break;
                }
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }
    /**
     * Reads the shared BackgroundRepository.backgrounds list directly, so the item count changes
     * as soon as the list changes and notifyDataSetChanged() must be called to redraw.
     */
    class BackgroundAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return BackgroundRepository.backgrounds.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createBackgroundViewHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder imageViewHolder, int i) {
            bindBackground((BackgroundViewHolder) imageViewHolder, i);
        }

        public void bindBackground(final BackgroundViewHolder holder, final int position) {
            RequestBuilder<Drawable> builder;
            String src = BackgroundRepository.backgrounds.get(position);
            if(src.contains("/data/user")){
                builder = Glide.with(BackgroundContainerFragment.this.getActivity()).load(src);
                builder.into(holder.getImageView());
                // Every branch sets the badge's visibility because view holders are recycled;
                // otherwise a badge left visible by an earlier web entry would stay on a local
                // one.
                holder.getDownloadIndicator().setVisibility(View.GONE);
            }else if(src.contains("http")){
                Uri uri = Uri.parse(src);
                Glide.with(BackgroundContainerFragment.this.getActivity()).load(uri).into(holder.getImageView());
                holder.getDownloadIndicator().setVisibility(View.VISIBLE);
            } else {
                Uri uri = Uri.parse("file:///android_asset/backgrounds/"+src);
                builder = Glide.with(BackgroundContainerFragment.this.getActivity()).load(uri);
                builder.into(holder.getImageView());
                holder.getDownloadIndicator().setVisibility(View.GONE);
            }
            // position is captured when the row is bound, so a tap uses that index until the row
            // is bound again.
            holder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries that start with "http" are checked for connectivity first, on a new
                    // thread because the host lookup blocks on the network.
                    if(BackgroundRepository.backgrounds.get(position).startsWith("http")){
                        final Activity activity = BackgroundContainerFragment.this.getActivity();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Both outcomes are posted back with runOnUiThread, so the
                                // listener call and the Toast run on the UI thread, just as the
                                // local-entry branch does.
                                if(isInternetAvailable()){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Do download background thing
                                            ((BackgroundSelectListener) activity).onBackgroundSelected(position);
                                            // Redraws the whole list 5000 ms after the selection,
                                            // giving the activity's handling of the tap time to
                                            // change repository entries.
                                            holder.getImageView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BackgroundAdapter.this.notifyDataSetChanged();
                                                }
                                            }, 5000);
                                        }
                                    });
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "Please connect to internet to download this background!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        ((BackgroundSelectListener) BackgroundContainerFragment.this.getActivity()).onBackgroundSelected(position);
                    }
                }
            });
        }


        /**
         * Each row inflates gallery_image_item, the same item layout GalleryFragment uses; this
         * holder also looks up its download badge.
         */
        public BackgroundViewHolder createBackgroundViewHolder(ViewGroup viewGroup, int i) {
            return new BackgroundViewHolder(LayoutInflater.from(BackgroundContainerFragment.this.getActivity()).inflate(R.layout.gallery_image_item, viewGroup, false));

        }

        /**
         * Looks up both views once when the holder is created, so rebinding a recycled row skips
         * findViewById.
         */
        class BackgroundViewHolder extends RecyclerView.ViewHolder{

            private View itemView;
            private ImageView imageView;
            private RelativeLayout downloadIndicator;

            public BackgroundViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.imageView = this.itemView.findViewById(R.id.galleryImageView);
                this.downloadIndicator = this.itemView.findViewById(R.id.downloadImage);
            }

            public ImageView getImageView()  {
                return this.imageView;
            }

            public RelativeLayout getDownloadIndicator(){
                return this.downloadIndicator;
            }
        }
    }
}
