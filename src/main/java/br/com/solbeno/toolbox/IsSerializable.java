package br.com.solbeno.toolbox;

import java.io.Serializable;

/**
 * Marks a class whose instances can be written with ObjectOutputStream and read back.
 */
public interface IsSerializable extends Serializable {
}
