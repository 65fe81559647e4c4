package com.zenrotro.uitask.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import b1.e_2;
import b1.f_2;
import b1.j_2;

import m1.n_2;
import m1.o_2;
import m1.r_2;

import o0.DrawableLoaderFactory;
import o0.ImageSource;
import o0.StreamModelLoader;

public class LimitCacheSizeGlideModule extends w1.a_2 {

	@Override
	public void a(Context context, e_2 triggers, j_2 registry) {

		// Register the model loader and the drawable decoder
		registry.d(ImageSource.class, ImageSource.class,
				new o_2<ImageSource, ImageSource>() {
					@Override
					public n_2<ImageSource, ImageSource> b(r_2 multiFactory) {
						return new StreamModelLoader();
					}
				})
				.c(ImageSource.class, Drawable.class, new DrawableLoaderFactory(context));
	}

	@Override
	public void b(Context context, f_2 builder) {
		final int MEGABYTES = 1024 * 1024;
		// 50L * 1,048,576 = 52,428,800 bytes. The L suffix keeps the product in long arithmetic.
		long diskCacheSizeBytes = 50L * MEGABYTES;
		builder.b(new j1.f_2(context, diskCacheSizeBytes));
	}

	@Override
	public boolean c() {
		return false;
	}
}
