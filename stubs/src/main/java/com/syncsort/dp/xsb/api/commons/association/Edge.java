// Stand-in for the host server's framework (not part of this project's code): a directed, labelled
// edge of the association graph (e.g. an SLA "USES" a storage system).
package com.syncsort.dp.xsb.api.commons.association;

public class Edge {

    private Vertex from;
    private Vertex to;
    private String label;

    public Edge() {
    }

    public Edge(Vertex from, Vertex to, String label) {
        this.from = from;
        this.to = to;
        this.label = label;
    }

    public Vertex getFrom() {
        return from;
    }

    public void setFrom(Vertex from) {
        this.from = from;
    }

    public Vertex getTo() {
        return to;
    }

    public void setTo(Vertex to) {
        this.to = to;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return from + " -" + label + "-> " + to;
    }
}
