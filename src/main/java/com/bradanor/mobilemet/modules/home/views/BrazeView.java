/*
 * Home tile that shows the user's Braze content cards (the Braze UI's ContentCardsFragment). When
 * the cards change, the image ratio of the first card with an image (height to width, in tenths)
 * goes to the activity's BrazeViewModel, from which FullRowView sizes the row.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.home.vm.BrazeViewModel;
import com.braze.Braze;
import com.braze.events.ContentCardsUpdatedEvent;
import com.braze.events.IEventSubscriber;
import com.braze.models.cards.CaptionedImageCard;
import com.braze.models.cards.Card;
import com.braze.models.cards.ImageOnlyCard;
import com.braze.ui.contentcards.ContentCardsFragment;

public class BrazeView extends BaseTileView {

	public BrazeViewModel brazeViewModel;

	/**
	 * Subscribed while the view exists. Braze may call it off the main thread, hence postValue.
	 */
	public final IEventSubscriber<ContentCardsUpdatedEvent> cardsUpdatedSubscriber = event -> {
		if (brazeViewModel == null) {
			return;
		}
		for (Card card : event.getAllCards()) {
			float aspectRatio = 0;
			if (card instanceof CaptionedImageCard) {
				aspectRatio = ((CaptionedImageCard) card).getAspectRatio();
			} else if (card instanceof ImageOnlyCard) {
				aspectRatio = ((ImageOnlyCard) card).getAspectRatio();
			}
			// Braze gives width over height; a card without a known ratio is skipped.
			if (aspectRatio > 0) {
				brazeViewModel.brazeRatio.postValue(Math.round(10 / aspectRatio));
				return;
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.braze_tile;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A restored child manager already holds the cards fragment.
		if (getChildFragmentManager().findFragmentById(R.id.fragmentContainerBraze) == null) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.fragmentContainerBraze, new ContentCardsFragment())
					.commit();
		}

		if (getActivity() != null) {
			brazeViewModel = new ViewModelProvider(getActivity()).get(BrazeViewModel.class);
		}
		Braze.getInstance(requireContext()).subscribeToContentCardsUpdates(cardsUpdatedSubscriber);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Braze.getInstance(requireContext()).removeSingleSubscription(cardsUpdatedSubscriber, ContentCardsUpdatedEvent.class);
	}

	@Override
	public boolean allowsTap() {
		return false;
	}

	@Override
	public void tileWasTapped() {

	}
}
