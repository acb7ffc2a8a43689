/*
 * Lays out a centered start screen with a heading, a subtitle and three colored tiles built by
 * HomeButton, each tile handing its tap back to the caller through one of the navigation
 * callbacks. The screen holds no state, so where a tap leads is decided entirely by the lambdas
 * the caller supplies.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each callback goes straight to one tile's onClick, so a tap invokes it directly and this
 * composable never navigates on its own.
 */
@Composable
fun HomeScreen(
    onNavigateToLearn: () -> Unit,
    onNavigateToDraw: () -> Unit,
    onNavigateToRewards: () -> Unit
) {
    // Padding comes after background, so the cream fill covers the whole screen while the content
    // is inset by 24dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFDF6E3))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = "বাংলা বর্ণমালা",
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFFE91E63),
            modifier = Modifier.padding(bottom = 16.dp)
        )
        Text(
            text = "Draw & Learn",
            fontSize = 24.sp,
            color = Color(0xFFFF9800),
            modifier = Modifier.padding(bottom = 48.dp)
        )

        // SpaceEvenly splits the leftover width into equal gaps around and between the two tiles,
        // and Top keeps their top edges level if their heights differ.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            HomeButton(
                title = "পড়ো",
                icon = Icons.Default.MenuBook,
                color = Color(0xFF4CAF50),
                onClick = onNavigateToLearn
            )
            HomeButton(
                title = "আঁকো",
                icon = Icons.Default.Brush,
                color = Color(0xFF2196F3),
                onClick = onNavigateToDraw
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Only this tile gets a fixed 160dp width; the two above size to their content.
        HomeButton(
            title = "পুরস্কার",
            icon = Icons.Default.EmojiEvents,
            color = Color(0xFFFFC107),
            onClick = onNavigateToRewards,
            modifier = Modifier.width(160.dp)
        )
    }
}

/**
 * The caller's modifier starts the chain, so a size such as the 160dp width applies before the
 * clip, fill and padding added here.
 */
@Composable
fun HomeButton(
    title: String,
    icon: ImageVector,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before background and clickable, so the fill and the touch ripple stay inside the
    // rounded corners, and padding comes last, so the whole tile, inset included, responds to
    // taps.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .background(color)
            .clickable(onClick = onClick)
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The title doubles as the content description, so accessibility services announce the
        // same label shown under the icon.
        Icon(
            imageVector = icon,
            contentDescription = title,
            modifier = Modifier.size(64.dp),
            tint = Color.White
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = title,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = Color.White
        )
    }
}
