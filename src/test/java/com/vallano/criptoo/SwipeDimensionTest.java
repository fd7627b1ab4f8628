package com.vallano.criptoo;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vallano.criptoo.newdesign.conversation.swipecontroller.DimensionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "hdpi")
public class SwipeDimensionTest {

    @Test
    public void swipeDistancesRoundUpToWholePixels() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, DimensionUtils.getDP(0, context));
        assertEquals(5, DimensionUtils.getDP(3, context));
    }
}
