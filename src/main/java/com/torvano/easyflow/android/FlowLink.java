/*
 * Holds one trigger and the node it leads to, and lets further links be wired onto that node.
 */
package com.torvano.easyflow.android;

public class FlowLink {
    private FlowTrigger source;
    private FlowNode target;

    protected FlowLink(FlowTrigger source, FlowNode target) {
        this.source = source;
        this.target = target;
    }

    protected FlowTrigger getSource() {
        return source;
    }

    protected FlowNode getTarget() {
        return target;
    }

    public FlowLink linkAll(FlowLink... links) {
        for (FlowLink link : links) {
            // Each link is registered twice: its trigger gets this link's target plus its own
            // target, and this target gets its trigger plus its target; an empty argument list
            // changes nothing and still returns this.
            link.getSource().addLink(this.target, link.getTarget());
            this.target.addLink(link.getSource(), link.getTarget());
        }
        return this;
    }
}
