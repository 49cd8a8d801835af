/*
 * Stand-in for Lottie's LottieAnimationView with its obfuscated names: a(asset) setAnimation,
 * b(folder) setImageAssetsFolder, c(count) setRepeatCount, f() playAnimation, a(listener)
 * addAnimatorListener. It reads the Bodymovin JSON's timeline (fr, ip, op) and its first image
 * asset, shows that image and runs the timeline, telling the listeners as Lottie does.
 */
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private JSONObject composition;
    private String imageFolder = "";

    public LottieAnimationView(Context context) {
        super(context);
    }

    public void a(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            composition = new JSONObject(scanner.next());
        } catch (Exception e) {
            throw new IllegalStateException("Unable to parse composition " + assetName, e);
        }
        double frames = composition.optDouble("op") - composition.optDouble("ip");
        animator.setDuration((long) (frames / composition.optDouble("fr", 30) * 1000));
    }

    public void b(String folder) {
        imageFolder = folder;
    }

    public void c(int count) {
        animator.setRepeatCount(count);
    }

    public void a(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void f() {
        JSONObject image = composition.optJSONArray("assets").optJSONObject(0);
        if (image != null) {
            try (InputStream in = getContext().getAssets().open(imageFolder + image.optString("p"))) {
                setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                throw new IllegalStateException("Unable to load image " + image.optString("p"), e);
            }
        }
        animator.start();
    }
}
