/*
 * Builds the intent for a page that opens as its own activity instead of a fragment in the main
 * frame. The bundle holds the page arguments the router collected.
 */
package com.bradanor.mobilemet.modules.home.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface TabIntentFactory {
    Intent getIntent(Bundle args, Context context);
}
