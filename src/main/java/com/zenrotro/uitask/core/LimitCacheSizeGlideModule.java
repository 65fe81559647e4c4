/*
 * Configures Glide for the app. It registers a loader that maps ImageSource models to themselves
 * and a factory that turns ImageSource into Drawable, so ImageSource can be passed to Glide
 * requests. It also stores the disk cache in the app's internal cache directory with a size limit
 * and turns off discovery of modules declared in the manifest.
 */
package com.zenrotro.uitask.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;

import o0.DrawableLoaderFactory;
import o0.ImageSource;
import o0.StreamModelLoader;

@GlideModule
public class LimitCacheSizeGlideModule extends AppGlideModule {

	@Override
	public void registerComponents(Context context, Glide triggers, Registry registry) {

		// Register the model loader and the drawable decoder
		registry.append(ImageSource.class, ImageSource.class,
				new ModelLoaderFactory<ImageSource, ImageSource>() {
					@Override
					public ModelLoader<ImageSource, ImageSource> build(MultiModelLoaderFactory multiFactory) {
						// Each call to build returns a fresh loader.
						return new StreamModelLoader();
					}

					@Override
					public void teardown() {
					}
				})
				.append(ImageSource.class, Drawable.class, new DrawableLoaderFactory(context));
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		final int MEGABYTES = 1024 * 1024;
		// The 50L keeps the arithmetic in long: 50 × 1,048,576 = 52,428,800 bytes.
		long diskCacheSizeBytes = 50L * MEGABYTES;
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));
	}

	@Override
	public boolean isManifestParsingEnabled() {
		// Returning false makes Glide skip any modules listed in the manifest and use only the
		// registrations in this annotated module.
		return false;
	}
}
