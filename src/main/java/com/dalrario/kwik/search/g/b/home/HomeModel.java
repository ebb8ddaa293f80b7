/*
 * Empty model type for the home presenters; it carries no data.
 */
package com.dalrario.kwik.search.g.b.home;

public class HomeModel {
}
