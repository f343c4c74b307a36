package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks that ReflectUtils.invokeDeclaredMethod finds a private method by name and parameter types
 * and returns its result for the given argument.
 */
public class ReflectUtilsTest {
    private static class Target {
        private String greet(String name) {
            return "hi " + name;
        }
    }

    @Test
    public void invokeDeclaredMethodRunsAPrivateMethod() throws Exception {
        assertEquals("hi tv", ReflectUtils.invokeDeclaredMethod(new Target(), "greet", new Class<?>[]{String.class}, "tv"));
    }
}
