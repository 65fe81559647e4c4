/*
 * Holds one outgoing transition per trigger. Neither class overrides equals, so triggers match by
 * identity, and a repeated addLink replaces the earlier target.
 */
package com.torvano.easyflow.android;

import java.util.HashMap;
import java.util.Map;

/**
 * A state of the flow. It records, for each trigger that leaves it, the node that follows.
 */
public class FlowNode {

    final Map<FlowTrigger, FlowNode> transitions = new HashMap<>();

    protected void addLink(FlowTrigger trigger, FlowNode to) {
        transitions.put(trigger, to);
    }
}
