/*
 * Modes held in ChoTroiActivity.shopMode. Several handlers branch on whether it equals cho_troi.
 */
package vn.me.magestrike;

enum ChoTroiState
{
    cho_troi,
    chonItem
}
