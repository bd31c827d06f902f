/*
 * Exercises three views from the YSDK UI package under Robolectric. CountdownButton is checked for
 * its 30-second count and for routing clicks to one listener method or the other. LinkSpan must
 * open its URL as an ACTION_VIEW intent. LoginButtonView must set its label, icon and background
 * from resource names.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.telvonix.sdk.TestGame;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    @Config(instrumentedPackages = "com.tencent.ysdk.shell.libware")
    public void countdownButtonCountsDownAndResets() throws Exception {
        Activity game = TestGame.start();
        CountdownButton button = new CountdownButton(game, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Code").build());
        final List<String> clicks = new ArrayList<>();
        button.setListener(new CountdownButton.OnCountdownClickListener() {
            public void onDisabledClick(View view) {
                clicks.add("disabled");
            }

            public void onClick(View view) {
                clicks.add("click");
            }
        });
        // The first click goes to onClick and starts the count; clicks during the count go to
        // onDisabledClick.
        button.performClick();
        TestGame.settle();
        assertEquals("Code(30s)", button.getText().toString());
        button.performClick();
        assertEquals("[click, disabled]", clicks.toString());
        // The test idles past the 30 seconds of scheduled time and also lets a real second pass
        // before the label must be back to "Code".
        TestGame.idleFor(Duration.ofSeconds(31));
        Thread.sleep(1100);
        TestGame.settle();
        assertEquals("Code", button.getText().toString());
        button.performClick();
        TestGame.settle();
        assertEquals("Code(30s)", button.getText().toString());
        assertEquals("click", clicks.get(2));
        // reset restores the label without waiting out the count, but leaves the button disabled.
        button.reset();
        Thread.sleep(1100);
        TestGame.settle();
        assertEquals("Code", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void linkSpanOpensItsUrl() throws Exception {
        Activity game = TestGame.start();
        // The span needs only a View with a context. Its intent is recorded by the activity's
        // shadow instead of starting anything.
        new LinkSpan("https://example.com/t").onClick(new View(game));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/t", intent.getDataString());
    }

    @Test
    public void loginButtonViewShowsLabelIconAndBackground() throws Exception {
        Activity game = TestGame.start();
        LoginButtonView view = new LoginButtonView(game);
        game.setContentView(view);
        view.setLabelText("QQ");
        view.setIconImage("tpf_ysdk_qq_icon");
        view.setBackgroundImage("tpf_ysdk_login_bg");
        TestGame.settle();
        // Child 0 is the icon and child 1 the label.
        ImageView icon = (ImageView) view.getChildAt(0);
        assertEquals("QQ", ((TextView) view.getChildAt(1)).getText().toString());
        // The icon ID matches the one ResourceUtilsTest expects for tpf_ysdk_qq_icon.
        assertEquals(0x7f06012c, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(0x7f06012b, shadowOf(view.getBackground()).getCreatedFromResId());
        // An unknown background name keeps the previous background.
        view.setBackgroundImage("tpf_none");
        TestGame.settle();
        assertEquals(0x7f06012b, shadowOf(view.getBackground()).getCreatedFromResId());
        // An empty icon name hides the icon.
        view.setIconImage("");
        assertEquals(View.GONE, icon.getVisibility());
    }
}
