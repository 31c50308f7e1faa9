/*
 * A dynamic proxy implements every UnityCallBack method at once. The handler always returns null,
 * so the interface's methods must return void or objects.
 */
package com.unity3d.player;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unity's side of UnityCallBack: prints and keeps each call, as "name[arguments]".
 */
final class UnityCalls {
    final List<String> calls = new ArrayList<>();
    final UnityCallBack callBack = (UnityCallBack) Proxy.newProxyInstance(
            UnityCallBack.class.getClassLoader(), new Class<?>[] {UnityCallBack.class}, (proxy, method, args) -> {
                // A call with no arguments gives a null args array and is written "()"; others
                // print through Arrays.toString, as in "onAdClosedCallBack()" versus
                // "onAdLoadedCallBack[true, ...]".
                String call = method.getName() + (args == null ? "()" : Arrays.toString(args));
                System.out.println("Unity <- " + call);
                calls.add(call);
                return null;
            });
}
