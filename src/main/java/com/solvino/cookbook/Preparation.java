/*
 * Plain holder for one stored preparation step: its database id and its description text, each
 * filled in by a setter.
 */
package com.solvino.cookbook;

/**
 * One step of a recipe's preparation, a row of the preparation table.
 */
public class Preparation {

    int id;
    String description;

    void setId (int id){
        this.id = id;
    }

    void setDescription (String description){
        this.description = description;
    }
    String getDescription(){
        return this.description;
    }

}
