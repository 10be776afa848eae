/*
 * A list of models that is itself a model, so a parser can return it where a single model is
 * expected. It implements List by delegating to an ArrayList; the typed ...Array classes extend it.
 */
package com.bradanor.velocityweather.Core.Models;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Mutable list of models.
 *
 * @param <T> the element type
 */
public class APIList<T> extends APIModel implements List<T> {
    private final ArrayList<T> items;

    public APIList() {
        items = new ArrayList<>();
    }

    /**
     * Creates a list holding the elements of the given collection, in its iteration order.
     */
    public APIList(@NonNull Collection<? extends T> collection) {
        items = new ArrayList<>(collection);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return items.contains(o);
    }

    @NonNull
    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    @NonNull
    @Override
    public Object[] toArray() {
        return items.toArray();
    }

    @NonNull
    @Override
    public <A> A[] toArray(@NonNull A[] a) {
        return items.toArray(a);
    }

    @Override
    public boolean add(T t) {
        return items.add(t);
    }

    @Override
    public boolean remove(Object o) {
        return items.remove(o);
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> c) {
        return items.containsAll(c);
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends T> c) {
        return items.addAll(c);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        return items.addAll(index, c);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> c) {
        return items.removeAll(c);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> c) {
        return items.retainAll(c);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public T set(int index, T element) {
        return items.set(index, element);
    }

    @Override
    public void add(int index, T element) {
        items.add(index, element);
    }

    @Override
    public T remove(int index) {
        return items.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return items.lastIndexOf(o);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        return items.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int index) {
        return items.listIterator(index);
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        return items.subList(fromIndex, toIndex);
    }

    /**
     * Equal to any list with equal elements in the same order, as the List contract requires.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || items.equals(o);
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return items.toString();
    }
}
