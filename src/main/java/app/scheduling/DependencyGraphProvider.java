package app.scheduling;

import data.DataProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;

import engine.ArgsHelper;
import engine.ExecutionEngine;

import storage.Cache;

import timing.Clock;

import collection.ArrayMap;

import pool.ObjectPool;

import di.Factory;

import inject.Provider;

public final class DependencyGraphProvider implements Factory {
    public final Object dataProvider;
    public final Object executorProvider;
    public final Object dependencyMap;

    /**
     * Depth-first topological sort. The list collects finished nodes, each after all of its
     * dependencies; the set holds nodes on the current path. Seeing a path node again means a
     * cycle.
     */
    public final void visit(Object obj, ArrayList arrayList, HashSet hashSet) {
        // A node already emitted is skipped, so shared dependencies appear only once in the
        // output.
        if (arrayList.contains(obj)) {
            return;
        }
        if (hashSet.contains(obj)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(obj);
        // A node with no entry in the map has no dependencies and is emitted at once.
        ArrayList list = (ArrayList) ((ArrayMap) dependencyMap).getOrDefault(obj, null);
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                visit(list.get(i), arrayList, hashSet);
            }
        }
        // Leaving the path before emitting lets other branches reach this node without a false
        // cycle error.
        hashSet.remove(obj);
        arrayList.add(obj);
    }

    public final Object settingsProvider;

    public DependencyGraphProvider(Provider executorProvider, Provider storeProvider, DataProvider dataProvider, Provider settingsProvider) {
        this.executorProvider = executorProvider;
        this.dependencyMap = storeProvider;
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new engine from whatever the four providers return at that moment.
        return new ExecutionEngine((Executor) ((Provider) executorProvider).get(), (Cache) ((Provider) dependencyMap).get(),
                (ArgsHelper) ((Provider) dataProvider).get(), (Clock) ((Provider) settingsProvider).get());
    }

    // State for sorting dependencies with visit()
    public DependencyGraphProvider() {
        executorProvider = new ObjectPool(10);
        dependencyMap = new ArrayMap<>();
        dataProvider = new ArrayList<>();
        settingsProvider = new HashSet<>();
    }
}
