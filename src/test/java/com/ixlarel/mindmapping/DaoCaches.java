package com.ixlarel.mindmapping;

import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.RecycleConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Converter and RecycleConverter keep their singleton and the DAOs of the first App's session in
 * static fields. Under Robolectric every test has its own App and database, so a test that goes
 * through them clears those fields before and after it runs.
 */
public class DaoCaches {

    public static void clear() throws IllegalAccessException {
        for (Class<?> holder : new Class<?>[]{Converter.class, RecycleConverter.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
