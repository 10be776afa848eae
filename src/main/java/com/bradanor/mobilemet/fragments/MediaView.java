/*
 * The app's audio stream page (phones): play, stop and a volume slider for the stream configured
 * on the media page. MediaPlayerService plays the stream; play goes through ClickHandler type 1,
 * which starts it with the page's URL and notification texts. Each resume logs a page view.
 */
package com.bradanor.mobilemet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.ClickHandler;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.databinding.MediaviewBinding;
import com.bradanor.mobilemet.modules.config.models.pages.MediaPageModel;
import com.bradanor.mobilemet.modules.config.models.pages.PageModel;
import com.bradanor.mobilemet.services.MediaPlayerService;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;

public class MediaView extends Fragment {

    public MediaviewBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MediaviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PageModel page = SybeMexConfig.getPage(this);
        if (page instanceof MediaPageModel) {
            binding.play.setOnClickListener(new ClickHandler(this, page, 1));
        }

        binding.stop.setOnClickListener(v -> MediaPlayerService.stop(requireContext()));

        // Volume runs 0 to 100, sent to the player as 0 to 1.
        binding.volume.setMax(100);
        binding.volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    MediaPlayerService.volume(requireContext(), progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Util.logPageView(requireActivity().getApplicationContext(), this);
        ElriFenManager.logScreenOpen(this);
    }
}
