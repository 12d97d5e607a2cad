/*
 * Pairs a node's text with its formula string. Both are plain nullable fields: the two-argument
 * constructor or the setters fill them, and the no-argument constructor leaves them null.
 */
package com.ixlarel.mindmapping.entity;

public class NodeStringAndFormulas {
    private String nodeString ;
    private String formulas ;

    public NodeStringAndFormulas() {
    }

    public NodeStringAndFormulas(String nodeString, String formulas) {
        this.nodeString = nodeString;
        this.formulas = formulas;
    }

    public String getNodeString() {
        return nodeString;
    }

    public void setNodeString(String nodeString) {
        this.nodeString = nodeString;
    }

    public String getFormulas() {
        return formulas;
    }

    public void setFormulas(String formulas) {
        this.formulas = formulas;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null prints as 'null'.
        return "NodeStringAndFormulas{" +
                "nodeString='" + nodeString + '\'' +
                ", formulas='" + formulas + '\'' +
                '}';
    }
}
