/*
 * Gives the component tree its structure. Top-level rows are the children of the ATM set as the
 * viewer input, and every deeper level comes from each component's own children, parent link and
 * hasChildren answer.
 */
package com.nortavel.atm.ui.views.helpers;

import com.nortavel.atm.model.ATM;
import com.nortavel.atm.model.AtmComponent;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for ATM components
 *
 */
public class AtmComponentsContentProvider implements ITreeContentProvider
{
	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements(Object inputElement)
	{
		// The viewer input must be an ATM, so any other input type throws ClassCastException here.
		return ((ATM)inputElement).getChildren();
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(Object parentElement)
	{
		// Every element below the input is cast to AtmComponent, so the model's children must all
		// be of that type.
		return ((AtmComponent)parentElement).getChildren();
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(Object element)
	{
		// JFace uses this parent link when it expands or reveals an element.
		return ((AtmComponent)element).getParent();
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(Object element)
	{
		return ((AtmComponent)element).hasChildren();
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	@Override
	public void dispose()
	{
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
