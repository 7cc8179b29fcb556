/*
 * Turns one stored object into a result on demand, as a no-argument Kotlin function. kind decides
 * whether the object is a fragment, whose arguments bundle is returned, or a pending-groups
 * record, whose key infos are grouped into a multi-value map. The fragment kinds fail fast through
 * argumentsOf when no arguments were set.
 */
package app.login.listeners;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.collection.MultiValueMap;
import app.compose2.CompositeKey;
import app.compose2.GroupKeyInfo;
import app.compose2.PendingGroups;
import app.containers.ArrayObjectList;
import app.containers.MutableHashMap;
import app.containers.ObjectArrays;

import com.torlarel.app.login.v3.OtpVerificationFragment;
import com.torlarel.app.login.v3.RecoveryEmailFragment;
import com.torlarel.app.login.v4.OtpVerificationV4Fragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Lazily supplies a fragment's arguments, or groups pending key infos by their key.
 */
public final class ArgumentsSupplier implements Function0 {
    /**
     * 0, 1 and 2 select a fragment type, and every other value selects grouping. A kind that does
     * not match the stored object's type makes invoke throw ClassCastException.
     */
    public final int kind;

    public final Object bundle;

    public ArgumentsSupplier(Object bundle, int kind) {
        this.kind = kind;
        this.bundle = bundle;
    }

    @Override
    public final Object invoke() {
        switch(kind) {
            case 0 : return argumentsOf((OtpVerificationFragment) bundle);
            case 1 : return argumentsOf((RecoveryEmailFragment) bundle);
            case 2 : return argumentsOf((OtpVerificationV4Fragment) bundle);
            default: return run((PendingGroups) bundle);
        }
    }

    /**
     * Returns the arguments of the fragment, failing when it has none.
     */
    public static Bundle argumentsOf(Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + fragment + " has null arguments");
        }
        return arguments;
    }

    /**
     * Maps each info's key to that info, or to a list of infos when several share the key, keeping
     * input order. Keys 5, 5, 7 with no object keys give {5: [first, second], 7: third}.
     */
    public static MultiValueMap run(PendingGroups value) {
        ArrayList keyInfos = value.keyInfos;
        int size = keyInfos.size();
        // Sized to the info count, which is the most distinct keys there can be.
        MutableHashMap map = new MutableHashMap(size);
        int count = keyInfos.size();
        for (int i = 0; i < count; i++) {
            GroupKeyInfo keyInfo = (GroupKeyInfo) keyInfos.get(i);
            Object entry = keyInfo;
            Object objectKey = keyInfo.objectKey;
            int key = keyInfo.key;
            Object joinedKey;
            // An object key makes the key composite, so key 5 with an object key and key 5 without
            // one land in separate entries. Without an object key, the int is boxed and used
            // alone.
            if (objectKey != null) {
                joinedKey = new CompositeKey(key, keyInfo.objectKey);
            } else {
                joinedKey = key;
            }
            // A negative result means the key is absent and encodes the free slot: for -4, ~index
            // gives slot 3.
            int index = map.findInsertIndex(joinedKey);
            boolean absent = index < 0;
            Object existing;
            if (absent) {
                existing = null;
            } else {
                existing = map.values[index];
            }
            // Several infos with the same key are collected into one list.
            if (existing != null) {
                if (existing instanceof ArrayObjectList) {
                    ArrayObjectList list = (ArrayObjectList) existing;
                    list.add(entry);
                    entry = list;
                } else {
                    Object[] emptyArray = ObjectArrays.EMPTY;
                    ArrayObjectList list = new ArrayObjectList(2);
                    list.add(existing);
                    list.add(entry);
                    entry = list;
                }
            }
            if (absent) {
                int slot = ~index;
                map.keys[slot] = joinedKey;
                map.values[slot] = entry;
            } else {
                map.values[index] = entry;
            }
        }
        return new MultiValueMap(map);
    }
}
