package com.ixlarel.mindmapping;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Statics that outlive a test under Robolectric, where every test has its own App and database:
 * Converter's and RecycleConverter's singleton and DAOs are cleared, and ButterKnife's click
 * bindings, which ignore clicks until a runnable posted by the last click has run, take clicks
 * again. Background work runs at once on the calling thread (results still wait on the main looper).
 */
public class CleanStatics extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        clearDaos();
        // This turns the debounce back on, which a click left off because its re-enable runnable
        // never ran.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Trampoline runs each task on the calling thread, after any task already running there.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        try {
            clearDaos();
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // Reset puts back the default schedulers so later tests run unchanged.
        RxJavaPlugins.reset();
    }

    private static void clearDaos() throws IllegalAccessException {
        for (Class<?> holder : new Class<?>[]{Converter.class, RecycleConverter.class}) {
            for (Field field : holder.getDeclaredFields()) {
                // Final statics are left alone, since setting them throws IllegalAccessException.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    // Nulling these means nothing built on the previous test's database is reused.
                    field.set(null, null);
                }
            }
        }
    }
}
