package com.meltalor.business;

import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Keeps the given list without copying it, so later changes to that list show through.
 */
public class Node {
	public final List lines;
	
	public Node(final List lines) {
		Validate.notNull(lines);
		this.lines = lines;
	}
}
