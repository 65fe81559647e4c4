/*
 * Checks that FlowLink.linkAll wires each child link into both sides of the transition tables: the
 * child's trigger maps the root's node to the child's node, and the root's node maps the child's
 * trigger to the child's node.
 */
package com.torvano.easyflow.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlowLinkTest {

    @Test
    public void linkAllRecordsEachTransitionOnTriggerAndNode() {
        FlowNode start = new FlowNode();
        FlowNode done = new FlowNode();
        FlowNode failed = new FlowNode();
        FlowTrigger ok = new FlowTrigger();
        FlowTrigger error = new FlowTrigger();

        FlowLink root = new FlowLink(new FlowTrigger(), start);
        // linkAll returns the link it was called on, so calls can be chained.
        assertSame(root, root.linkAll(new FlowLink(ok, done), new FlowLink(error, failed)));

        assertSame(done, ok.transitions.get(start));
        assertSame(failed, error.transitions.get(start));
        assertSame(done, start.transitions.get(ok));
        assertSame(failed, start.transitions.get(error));
        // Only the source node gains entries; the target nodes keep empty tables.
        assertTrue(done.transitions.isEmpty());
    }
}
