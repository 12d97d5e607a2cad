/*
 * Holds one formula tied to a node: its LaTeX text, an id, a base64 string and an int location.
 * Ordering goes by location alone, so a list can be sorted into position order.
 */
package com.ixlarel.mindmapping.model.NewModel;

import android.support.annotation.NonNull;

public class NodeFormula implements Comparable<NodeFormula>{

    private String formulaLatex;
    private String formulaId;
    private int formulaLocation;
    private String formulaBase64;

    public String getFormulaLatex() {
        return formulaLatex;
    }

    public void setFormulaLatex(String formulaLatex) {
        this.formulaLatex = formulaLatex;
    }

    public String getFormulaId() {
        return formulaId;
    }

    public void setFormulaId(String formulaId) {
        this.formulaId = formulaId;
    }

    public int getFormulaLocation() {
        return formulaLocation;
    }

    public void setFormulaLocation(int formulaLocation) {
        this.formulaLocation = formulaLocation;
    }

    public String getFormulaBase64(){
        return formulaBase64;
    }

    public void setFormulaBase64(String base64){
        this.formulaBase64 = base64;
    }

    @Override
    public int compareTo(@NonNull NodeFormula o) {
        // Subtracts locations: 3 against 7 gives -4, so Collections.sort puts location 3 first;
        // equal locations give 0 and keep their order in that stable sort.
        return this.formulaLocation - o.getFormulaLocation();
    }
}
