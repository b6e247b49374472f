// Stand-in for the host server's framework (not part of this project's code): the association
// graph between host objects, kept in memory and shared by every instance in the process.
package com.syncsort.dp.xsb.api.commons.association;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AssocLib {

    private static final List<Edge> EDGES = new CopyOnWriteArrayList<Edge>();

    /** Adds an edge from (fromType, fromId) to (toType, toId) with the label, unless it exists. */
    public Edge addEdge(String fromType, String fromId, String toType, String toId, String label) {
        Vertex from = new Vertex(fromType, fromId);
        Vertex to = new Vertex(toType, toId);
        for (Edge e : EDGES) {
            if (e.getFrom().equals(from) && e.getTo().equals(to) && label.equals(e.getLabel())) {
                return e;
            }
        }
        Edge edge = new Edge(from, to, label);
        EDGES.add(edge);
        return edge;
    }

    /** The edges with the label that end at the vertex (type, id); empty when none. */
    public List<Edge> getIncomingEdges(String type, String id, String label) {
        Vertex target = new Vertex(type, id);
        List<Edge> result = new ArrayList<Edge>();
        for (Edge e : EDGES) {
            if (e.getTo().equals(target) && (label == null || label.equals(e.getLabel()))) {
                result.add(e);
            }
        }
        return result;
    }

    /** Removes the vertex with every edge that starts or ends at it. */
    public void deleteVertex(String type, String id) {
        Vertex v = new Vertex(type, id);
        List<Edge> toRemove = new ArrayList<Edge>();
        for (Iterator<Edge> it = EDGES.iterator(); it.hasNext();) {
            Edge e = it.next();
            if (e.getFrom().equals(v) || e.getTo().equals(v)) {
                toRemove.add(e);
            }
        }
        EDGES.removeAll(toRemove);
    }
}
