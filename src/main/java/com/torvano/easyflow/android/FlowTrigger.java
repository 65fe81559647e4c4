/*
 * Maps each source node, by identity, to its target node; linking the same node again keeps only
 * the last target.
 */
package com.torvano.easyflow.android;

import java.util.HashMap;
import java.util.Map;

/**
 * An event that moves the flow on. It records, for each node it fires in, the node it leads to.
 */
public class FlowTrigger {

    final Map<FlowNode, FlowNode> transitions = new HashMap<>();

    protected void addLink(FlowNode from, FlowNode to) {
        transitions.put(from, to);
    }
}
