package com.dorrotro.mobile_sdk.ui.third_parties

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The back arrow of the third-party screens' top bar, mirrored for right-to-left layouts and
 * tinted with [color]. The content description is a fixed "Back".
 */
@Composable
fun BackArrowIcon(color: Color) {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = color
    )
}
