package com.jalbedor.snmi_sugg.Interface;

/**
 * Stand-in for the suggestion library's callback that the host activity implements.
 */
public interface SuggestionInterface {
    String getName();
}
