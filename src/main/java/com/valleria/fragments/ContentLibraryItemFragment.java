/*
 * Shows one content library item whose library and item ids come from the path of the hosting
 * activity's intent URI. The fetch starts in finishedFetchingPersonalPrograms, which the base
 * fragment calls, and renderItemIntoView fills views that onViewCreated looked up beforehand. The
 * icon and action depend on whether the item is a program, survey or video. Video items get a
 * clickable preview built from Vimeo metadata or a YouTube id. An unsupported path or item kind
 * finishes the activity, and a change to a personal program rebinds only the action control.
 */
package com.valleria.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.LibraryItem;
import com.valleria.content.api.LibraryVideo;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.Program;
import com.valleria.content.api.Survey;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.video.vimeo.VideoMetadata;
import com.valleria.video.vimeo.VimeoAdapter;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class ContentLibraryItemFragment extends ContentLibraryBaseFragment {

    private static final Class TAG = ContentLibraryItemFragment.class;

    private TextView action;
    private TextView title;
    private TextView description;
    private ImageView icon;
    private ImageView imageView;
    private View separator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_library_single_item, container, false);
    }

    private void renderItemIntoView(LibraryItem item) {
        this.title.setText(item.getTitle());

        // The description goes through Tools.linkify rather than setText.
        Tools.linkify(description, item.getDescription());

        if (item.isProgram()) {
            Program program = item.getProgram();
            Glide
                .with(this)
                .load(ApiTools.getImageUrlBySize(getContext(), program.getIconUrl(), 48))
                .into(this.icon);

            setUpOnClickActionForProgram(program, this.action);
        } else if (item.isSurvey()) {
            Survey survey = item.getSurvey();

            Glide
                .with(this)
                .load(ApiTools.getImageUrlBySize(getContext(), survey.getIconUrl(), 48))
                .into(this.icon);

            setUpOnClickActionForSurvey(survey, this.action);
        } else if (item.isVideo()) {
            Glide
                .with(this)
                .load(R.drawable.library_video)
                .into(this.icon);
            // Videos play from the preview image, so the action control and its separator are
            // hidden.
            this.action.setVisibility(View.GONE);
            this.separator.setVisibility(View.GONE);

            setUpVideo(item.getVideo());
        } else {
            Log.e(TAG, "Unsupported content library item type " + item.getKind());
            // An unknown kind leaves nothing to show, so the whole activity is closed.
            getActivity().finish();
        }
    }

    private void setUpVideo(final LibraryVideo libraryVideo) {
        // Vimeo needs an asynchronous metadata request before a playback address and thumbnail
        // exist, whereas YouTube previews are built directly from the video id. A video of neither
        // kind gets no preview and no click handler.
        if (libraryVideo.isVimeo()) {
            VimeoAdapter vimeoAdapter =
                ((ValleRiaApplication)getActivity().getApplication()).getVimeoAdapter();

            subscriptions.add(progress.start(vimeoAdapter.getVideoMetadata(libraryVideo.getVideoId()), "get-md")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::extractMetadataAndRenderVideoPreview,
                    e -> Log.e(TAG, "Failed to get metadata for " + libraryVideo.getId(), e)));
        } else if (libraryVideo.isYoutube()) {
            this.imageView.setOnClickListener(v ->
                Tools.showVideo(getActivity(), subscriptions, progress, true, libraryVideo.getVideoId(), null)
            );
            // The thumbnail address is built by substituting the video id into the format string.
            final String url = String.format("http://img.youtube.com/vi/%s/maxresdefault.jpg", libraryVideo.getVideoId());
            Tools.renderVideoPreview(getContext(), getView(), imageView, url, null, 22, null);
        }
    }

    private void extractMetadataAndRenderVideoPreview(final VideoMetadata metadata) {
        Tools.extractVimeoMetadata(metadata, (hlsUrl, thumbnailUrl, name) -> {
            // Without an HLS address the preview still renders, but tapping it does nothing.
            if (hlsUrl != null) {
                imageView.setOnClickListener(v ->
                    Tools.showVideo(getActivity(), subscriptions, progress, false, null, hlsUrl)
                );
            }
            Tools.renderVideoPreview(getContext(), getView(), imageView, thumbnailUrl, name, 22, null);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.icon = (ImageView)view.findViewById(R.id.image_view_content_library_item_icon);
        this.action = (TextView)view.findViewById(R.id.button_content_library_item_action);
        this.title = (TextView)view.findViewById(R.id.text_view_content_library_item_title);
        this.description = (TextView)view.findViewById(R.id.text_view_content_library_item_description);
        this.imageView = (ImageView)view.findViewById(R.id.image_view_content_library_item_video);
        this.separator = view.findViewById(R.id.view_content_library_item_action_separator);
    }

    @Override
    protected void finishedFetchingPersonalPrograms() {
        Uri data = getActivity().getIntent().getData();
        // /8184424/8164386
        // /library/exercises/8184424/items/8164386

        if (!data.getPath().matches("^(/\\d{1,18}/\\d{1,18})|((/\\w+)?/exercises/\\d{1,18}/items/\\d{1,18})$")) {
            Log.e(TAG, "Path " + data.getPath() + " does not match supported pattern");
            getActivity().finish();
            return;
        }

        final List<String> pathSegments = data.getPathSegments();
        final long libraryId;
        final long itemId;
        // Two segments is the short form. Otherwise the ids are read from the end: for
        // /library/exercises/8184424/items/8164386 the segments are library, exercises, 8184424,
        // items, 8164386, so size 5 gives libraryId from index 2 and itemId from index 4. Without
        // the leading segment, size 4 gives indexes 1 and 3.
        if (pathSegments.size() == 2) {
            libraryId = Long.parseLong(pathSegments.get(0));
            itemId = Long.parseLong(pathSegments.get(1));
        } else {
            libraryId = Long.parseLong(pathSegments.get(pathSegments.size() - 3));
            itemId = Long.parseLong(pathSegments.get(pathSegments.size() - 1));
        }

        // Rendering waits for the fetched item; on failure the shared exception handler runs and
        // the views keep their layout defaults.
        subscriptions.add(progress.start(api.libraryItem(libraryId, itemId), "get-item")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::renderItemIntoView, e -> {
                HeiaLoadingSupport.handleException(getActivity(), e);
            })
        );
    }

    @Override
    protected void programStateChanged(PersonalProgram personalProgram) {
        // Only the action control depends on program state, so only it is rebound; this relies on
        // onViewCreated having already set action.
        setUpOnClickActionForProgram(personalProgram.getProgram(), this.action);
    }
}
