/*
 * Combines a test and a Frankenstein-producing function into one pipeline step.
 */
package br.com.solbeno.prometheus.lifecycle;

import java.util.function.Function;
import java.util.function.Predicate;

interface Victor<T> extends Predicate<T>, Function<T, Frankenstein<T>> {

}
